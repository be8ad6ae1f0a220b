/*
 * Parses SAS script text into a syntax tree and runs it through the shared code-analysis framework
 * in two steps. parse(moduleId, code, driverFunctions) builds the tree and scans it with every
 * namespace reader. It then registers the resulting CompilationEntry. analyze(moduleId, model,
 * driverFunctions) looks that entry up by module id and builds an ExecutionTreeAnalyzer with the
 * SAS module loaders, interpreter and registered handlers. It then executes the entry against the
 * model. A module must therefore be parsed before it is analyzed, and analyze does nothing for an
 * id with no entry.
 */
package MITI.bridges.sas.parser;

import MITI.MIRException;
import MITI.bridges.sas.interpreter.SasInterpreter;
import MITI.code.FunctionParameters;
import MITI.code.analyzer.BootstrapModuleLoader;
import MITI.code.analyzer.CompilationEntry;
import MITI.code.analyzer.ExecutionTreeAnalyzer;
import MITI.code.analyzer.ExecutionTreeScanner;
import MITI.code.analyzer.ExtensionModuleLoader;
import MITI.code.analyzer.ModuleLoader;
import MITI.code.analyzer.NamespaceReader;
import MITI.code.analyzer.NamespaceReaderBase;
import MITI.code.analyzer.TransformationHandlerBase;
import MITI.code.astree.Node;
import MITI.code.tools.ParametersManagerBase;
import MITI.messages.MIRCodeLib.CODELIB;
import MITI.sdk.MIRModel;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SasParser extends MITI.code.ParserBase {

    private String directoryPath;
    private ParametersManagerBase sasParametersManager;

    /**
     * Module loader for the analyzer; copy() rebuilds it from an existing instance through the
     * private constructor.
     */
    static class SasModuleLoader extends ExtensionModuleLoader  {

        private SasModuleLoader(ExtensionModuleLoader fromLoader) {
            super(fromLoader);
        }

        public SasModuleLoader() {
            super(null, "Sas", "Sas");
        }

        /**
         * Base initialization runs first, then the "lang" built-ins are loaded with an immutable
         * empty map and "Sas" with a fresh mutable map, in that order.
         */
        @Override
        public void initialize(ExecutionTreeAnalyzer analyzer) {
            super.initialize(analyzer);
            load("lang", null, Collections.emptyMap(), analyzer); // load language built-ins
            load("Sas", null, new HashMap<>(), analyzer);
        }

        public ModuleLoader copy() {
            return new SasModuleLoader(SasModuleLoader.this);
        }
    }


    /**
     * The parameters manager is registered as a namespace reader, so the reader loop in
     * parse(moduleId, ...) hands it to the scanner.
     */
    public SasParser(File scriptFile, String directoryPath, ParametersManagerBase sasParametersManager) throws MIRException {
        super(scriptFile);
        this.directoryPath = directoryPath;
        this.sasParametersManager = sasParametersManager;
        this.addNamespaceReader(this.sasParametersManager);
    }

    /**
     * A fresh options object is shared by the lexer and the parser, and the tree is read from the
     * parser only after parse() has run.
     */
    private Node parse(String script) {
        StringReader reader = new StringReader(script);
        SasParserOptions opts = SasParserOptions.getOptions();
        LexerBase lx = new LexerSas(reader);
        lx.options = opts;
        Parser parser = new Parser();
        parser.init(lx, opts);
        parser.parse();
        return parser.getNode();
    }

    public void parse(String moduleId, String code, Set<FunctionParameters> driverFunctions) throws MIRException {
        Node nd = parse(code);
        CompilationEntry cEntry = new CompilationEntry(moduleId, nd, tmpDir, bmlCache);
        // A null driverFunctions falls back to defaultDriverFunctions; otherwise only the function
        // names are kept, so {f(a), g(b)} becomes {"f", "g"}.
        Set<String> driverNames = (driverFunctions != null) ? driverFunctions.stream().map(fp -> fp.getName()).collect(Collectors.toSet()) : defaultDriverFunctions;
        ExecutionTreeScanner scanner = new ExecutionTreeScanner(cEntry, driverNames);
        // Readers based on NamespaceReaderBase are pointed at this entry inside the loop, before
        // scanner.analyze walks the tree.
        for (NamespaceReader nmReader : nmReaders) {
            scanner.addNamespaceReader(nmReader);
            if (nmReader instanceof NamespaceReaderBase) ((NamespaceReaderBase) nmReader).setEntry(cEntry);
        }
        scanner.analyze(nd);
        // register the execution entry
        addExecutionEntry(cEntry);
    }

    public void analyze(String moduleId, MIRModel model, Set<FunctionParameters> driverFunctions) throws MIRException {
        CompilationEntry compilation = getExecutionEntry(moduleId);
        // An unknown module id leaves the model untouched.
        if (compilation == null) return;
        // String.valueOf turns a null module id into "null" instead of throwing.
        model.setPhysicalName(String.valueOf(compilation.getModuleId()));

        CODELIB.DBG_APPLY_PARAMETERS.log(driverFunctions != null ? driverFunctions.toString() : "");

        ExecutionTreeAnalyzer analyzer = new ExecutionTreeAnalyzer("sas", model);
        // The SAS loader is added before the bootstrap loader, and both are in place before
        // analyzer.initialize() runs.
        analyzer.addModuleLoader(new SasModuleLoader());
        BootstrapModuleLoader moduleLoader = new BootstrapModuleLoader(bmlCache, moduleId);
        moduleLoader.setDirectoryPath(this.directoryPath);
        analyzer.addModuleLoader(moduleLoader);

        analyzer.initialize();

        analyzer.addInterpreter(new SasInterpreter(analyzer));

        // Every registered handler is attached under its registration key.
        for (Map.Entry<String, TransformationHandlerBase> handler : registeredHandlers.entrySet())
            analyzer.addOperationHandler(handler.getKey(), handler.getValue());

        compilation.execute(analyzer, driverFunctions);
    }
}
