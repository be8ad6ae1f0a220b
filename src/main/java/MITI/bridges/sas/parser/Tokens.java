/*
 * Keeps a stack of skip-token sets for the parser. Each push adds one entry. pop removes the top
 * entry, then keeps unwinding entries below it that are weak and contain the break token. It
 * returns the set of the last entry removed. A token is marked weak by setting bit 0x40000000 with
 * setWeakOption before it is pushed as an int.
 */
package MITI.bridges.sas.parser;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

class Tokens {
    /**
     * Flag bit marking a token as weak when it is added to a skip tokens entry.
     */
    private final static int OPTION_WEAK = 0x40000000;

    static int setWeakOption(int token) {
        return token | OPTION_WEAK;
    }

    static int unsetWeakOption(int token) {
        return token & (~OPTION_WEAK);
    }

    private static class SkipTokens {
        boolean weak;
        Set<Integer> tokens;

        private SkipTokens(Set<Integer> tokens, boolean weak) {
            this.tokens = tokens;
            this.weak = weak;
        }

        /**
         * The flag is stripped before storing, and weak reflects only the most recently added
         * token.
         */
        private void add(int token) {
            final int unWeakToken = unsetWeakOption(token);
            this.weak = token != unWeakToken;
            this.tokens.add(unWeakToken);
        }

        /**
         * The token is compared without the flag, so callers pass plain token values.
         */
        private boolean isWeak(int token) {
            return this.weak && tokens.contains(token);
        }
    }

    private Stack<SkipTokens> skipTokens = new Stack<>();

    boolean isEmpty() {
        return skipTokens.isEmpty();
    }

    /**
     * Returns the live set of the top entry; on an empty stack Stack.peek throws
     * EmptyStackException.
     */
    Set<Integer> peek() {
        return skipTokens.peek().tokens;
    }

    /**
     * The given set is stored as is and never marked weak.
     */
    void push(Set<Integer> skipTokens) {
        SkipTokens tokens = new SkipTokens(skipTokens, false);
        this.skipTokens.push(tokens);
    }

    /**
     * A value of zero or below pushes an empty, non-weak entry.
     */
    void push(int skipToken) {
        SkipTokens tokens = new SkipTokens(new HashSet<>(), false);
        if (skipToken > 0) {
            tokens.add(skipToken);
        }
        this.skipTokens.push(tokens);
    }

    /**
     * Example: with a weak {5} at the bottom and {7} on top, pop(5) removes {7}, then removes {5}
     * because it is weak and holds 5, and returns {5}. Popping an empty stack throws
     * EmptyStackException.
     */
    Set<Integer> pop(int breakToken) {
        SkipTokens tokens = skipTokens.pop();

        // also unwind the entries below that hold the break token as a weak token
        while (!skipTokens.isEmpty() && skipTokens.peek().isWeak(breakToken)) {
            tokens = skipTokens.pop();
        }

        return tokens.tokens;
    }
}
