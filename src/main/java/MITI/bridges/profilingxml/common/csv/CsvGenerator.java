/*
 * Contract for CSV output: a list of header column names, then one string row per element.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.MIRException;

import java.util.Collection;

public interface CsvGenerator<T> {

   Collection<String> generateHeader() throws MIRException;

   String[] generateData(T element) throws MIRException;

}
