/*
 * Supplies SAS parser settings: a new instance per call with base values 23 and 0, and one block
 * pair, opened by token 40.
 */
package MITI.bridges.sas.parser;

import MITI.expression.analyzer.engine.MIRParserOptions;

class SasParserOptions extends MIRParserOptions {
    private SasParserOptions() {
        super(23, 0);
    }

    public static SasParserOptions getOptions() {
        return new SasParserOptions();
    }

    // token 40 opens a block that token 41 closes
    @Override
    public int getBlockEndToken(int startToken) {
        // Any other start token yields -1, meaning it opens no block.
        if (40 == startToken) return 41;
        return -1;
    }

    @Override
    public boolean isBlockEndToken(int token) {
        return 41 == token;
    }
}
