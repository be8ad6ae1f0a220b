/*
 * Defines how a database's collection names are listed and how one collection's documents are
 * written as JSON.
 */
package MITI.bridges.json.database.common;

import MITI.MIRException;

import java.io.PrintWriter;
import java.util.Set;

public interface IJsonDocumentsLoader {

	Set<String> getAllCollectionsNames() throws MIRException;
	
    void saveJsonDocumentsToFile(String collection, PrintWriter out) throws MIRException;
}
