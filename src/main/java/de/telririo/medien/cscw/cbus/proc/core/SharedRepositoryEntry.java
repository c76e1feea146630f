package de.telririo.medien.cscw.cbus.proc.core;

/**
 * An entry of the shared repository: a processing container together with the user who
 * published it and how it is described in the shared pool.
 * 
 */
public class SharedRepositoryEntry {

	private String publisher;
	private String type;
	private String category = "";
	private String description = "";
	private ProcessingContainer processingContainer;

	public SharedRepositoryEntry(String publisher, String type, ProcessingContainer processingContainer) {
		this.publisher = publisher;
		this.type = type;
		this.processingContainer = processingContainer;
	}

	public String getPublisher() {
		return publisher;
	}

	public ProcessingContainer getProcessingContainer() {
		return processingContainer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
