package de.telririo.medien.cscw.cbus.proc.core;

/**
 * A class that represents a pipe entry. An entry describes the connection
 * between two processing components, the source and the sink. The source
 * component will broadcast his data elements to the sink.
 * 
 */
public class PipeEntry {

	/**
	 * Holds component IDs, not references. ProcessingContainer.initPipeConnections resolves them,
	 * so both IDs must name components in that container.
	 */
	private String sourceID;
	private String sinkID;

	public PipeEntry(String source, String sink) {
		this.sourceID = source;
		this.sinkID = sink;

		System.out.println("pipe: from: " + source + " - to: " + sink);
	}

	public String getSinkID() {
		return sinkID;
	}

	public void setSinkID(String sinkID) {
		this.sinkID = sinkID;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

}
