/*
 * A CSV writer using the Excel US options that carries the model id and name the manager uses as
 * its lookup key, along with the generator attached when it was created.
 */
package MITI.bridges.profilingxml.common.csv;

import MITI.util.csv.SimpleCsvOptions;
import MITI.util.csv.SimpleCsvWriter;

import java.io.File;
import java.io.IOException;

public class ProfiledCsvFileWriter extends SimpleCsvWriter {
	
	private int modelId;
	private String name;
	private CsvGenerator<?> generator;

	public ProfiledCsvFileWriter(File file, int modelId, String name) throws IOException {
		super(file, SimpleCsvOptions.EXCEL_US, true);
		
		this.modelId = modelId;
		this.name = name;
	}

	/**
	 * Both fields must match; name must not be null, since equals is called on it.
	 */
	public boolean matches(int modelId, String name) {
		return this.modelId == modelId && this.name.equals(name);
	}

	public CsvGenerator<?> getGenerator() {
		return generator;
	}

	public void setGenerator(CsvGenerator<?> generator) {
		this.generator = generator;
	}

	@Override
	public String toString() {
		return modelId + " " + name;
	}
	
}
