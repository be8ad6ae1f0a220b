package MITI.bridges.cognos.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRParameterFileLoader;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRParameterDefinition;
import MITI.util.log.MIRLogger;
import MITI.util.text.MessageLiteral;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class MacroProcessor processes text values.
 * It replaces macros by their actual values according to the specified
 * parameter model, if any.
 * A macro has the following syntax: '#macroName#'.
 * Leading and trailing whitespaces are stripped from macro names prior to lookups.
 * If no parameter model is specified or if a macro is not found in the model,
 * the macro is not replaced but detected macros are
 * logged once through the specified message literal to ease their resolution.
 * MacroProcessor is non-reentrant.
 */
public class MacroProcessor {
	
	
	/** Parameter model. */
	private MIRDiModel parameterModel;
	
	/** Set of macro names already detected as unknown and already written onto the process console. */
	private Set<String> knownMacros = new TreeSet<String>();
	
	/** Message literal used to print detected macros onto the process console. */
	private MessageLiteral  unknownMacroLiteral;
	
	
	/**
	 * Constructor.
	 * @param aParameterFilePath Path to the parameter file (may be blank).
	 * @param anUnknownMacroLiteral Message literal used to print detected macros
	 * onto the process console.
	 * @param logger Process logger, to log warning messages.
	 * @throws MIRException If the parameter file cannot be loaded.
	 */
	public MacroProcessor(String aParameterFilePath, MessageLiteral anUnknownMacroLiteral, MIRLogger logger) throws MIRException {
		
		// Loads the parameter file, if any
		
		if (!aParameterFilePath.isEmpty()) {
			File parameterFile = new File(aParameterFilePath);
			// A path that is missing, a directory or unreadable is skipped without error, leaving
			// parameterModel null so that every macro is reported as unknown.
			if (parameterFile.exists() && parameterFile.isFile() && parameterFile.canRead()) {
				parameterModel = new MIRDiModel();
				parameterModel.setName(parameterFile.getName());
				// The model is filled in place; the loader's second argument is passed as null
				// here.
				new MIRParameterFileLoader(parameterModel, null).loadFile(logger, parameterFile);
			}
		}
		
		// Keeps the specified literal
		
		unknownMacroLiteral = anUnknownMacroLiteral;
	}
	
	
	/**
	 * Processes macros in the specified text.
	 * Returns the text with known macros replaced by their values.
	 * Detects previously unknown macros and print them to the process console.
	 * @param aText Text.
	 * @return aText with known macros replaced by their values.
	 */
	public String processMacros(String aText) {
		
		// Empty input returns an empty string rather than the same instance.
		String processedText = "";
		if (!aText.isEmpty()) {
			int scanIndex = 0;
			int sharpIndex;
			
			// Each pass consumes one '#...#' pair: text before the opening sign is copied, and
			// scanIndex resumes just after the closing sign.
			while ((sharpIndex = aText.indexOf("#", scanIndex)) != -1) {
				
				// Copies preceding text
				
				processedText += aText.substring(scanIndex, sharpIndex);
				
				// Gets the end # sign of the macro
				
				scanIndex = aText.indexOf("#", sharpIndex + 1);
				// A lone trailing '#' is not a macro; rewinding scanIndex to it makes the final
				// copy keep it and everything after it verbatim.
				if (scanIndex == -1) {
					
					// No closing #, ends the process by copying the rest of the text
					
					scanIndex = sharpIndex;
					// With no closing sign, the rest of the text cannot contain another pair.
					break;
				} 
				
				// Gets and processes the macro
				
				String detectedMacro = aText.substring(sharpIndex, scanIndex + 1);
				// The substring always includes both signs, so it has at least two characters;
				// "##" yields an empty name.
				if (!detectedMacro.isEmpty()) {
					String macroValue = processMacro(detectedMacro);
					if (macroValue != null) {
						processedText += macroValue;
					} else {
						// Unresolved macros are kept with their '#' signs, so a later pass with a
						// parameter model can still replace them.
						processedText += detectedMacro;
					}	
					// Skips past the closing sign, which belongs to this macro and must not open
					// the next one.
					scanIndex++;
				} else {	
					processedText += detectedMacro;
					scanIndex++;
				}
			}
			
			// Copies the rest of the text, if any

			processedText += aText.substring(scanIndex);
		}
		
		return processedText;
	}
	
	
	/**
	 * Checks whether the specified macro is known and returns its value.
	 * Detects unknown macros and prints them onto the process console.
	 * @param aMacro Macro (the macro name bounded by '#' before and after).
	 * @return The macro value, or null if the macro name is not known.
	 */
	private String processMacro(String aMacro) {
		
		// Gets the macro name
		
		String macroName = aMacro.substring(1, aMacro.length() - 1);
		
		// Searches for the macro definition
		
		if (parameterModel != null) {
			
			// Skips the potential blank chars on both sides of the parameter name
			
			int beginIndex = 0;
			// Only the space character is trimmed, not tabs or other whitespace. On an all-space
			// name both indexes stay at their defaults and nothing is stripped.
			for (int i = 0; i < macroName.length(); ++i) {
				if (macroName.charAt(i) != ' ') {
					beginIndex = i;
					break;
				}
			}
			int endIndex = macroName.length() - 1;
			for (int i = macroName.length() - 1; i >= 0; --i) {
				if (macroName.charAt(i) != ' ') {
					endIndex = i;
					break;
				}
			}
			
			//Searches the definition with the trimmed parameter name
			
			String extractedName = macroName.substring(beginIndex, endIndex + 1);
			// The lookup uses the trimmed name, while the unknown-macro report below uses the
			// untrimmed name.
			MIRParameterDefinition parameterDef = parameterModel.getParameterDefinition(extractedName);
			if (parameterDef != null) {
				return parameterDef.getValue();
			}
		}
		
		// Prints detected macro
		
		printDetectedMacro(macroName);
		// Null tells processMacros to keep the original '#name#' text.
		return null;
	}
	
	
	/**
	 * Prints the detected macro onto the process console if it
	 * is not yet registered as a known macro.
	 * @param aMacroName Macro name, without '#'.
	 */
	private void printDetectedMacro(String aMacroName) {
		
		// Each distinct name is logged once per processor instance; the TreeSet makes the check
		// case-sensitive and ordered.
		if (!knownMacros.contains(aMacroName)) {
			knownMacros.add(aMacroName);
			unknownMacroLiteral.log(new Object[]{aMacroName});
		}
	}
}
