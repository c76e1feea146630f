/*
 * Holds one account of the repository server: name, password, the personal repository as an XML
 * string, a privileges vector and a PersonalRepository object. RepositoryServer keeps these in its
 * users map, serializes the whole map to XML, and returns repositoryXML to clients.
 */
package de.telririo.medien.cscw.cbus.repository;

import de.telririo.medien.cscw.cbus.proc.core.PersonalRepository;

import java.util.Vector;

public class UserEntry {

	private String name;
	private String password;
	private String repositoryXML;		// the XML of the personal repository

	private Vector privileges = new Vector();	// Vector of <Strings>

	private PersonalRepository personalRepository = new PersonalRepository();

	public UserEntry(String name, String password, String repositoryXML) {
		this.name = name;
		this.password = password;
		this.repositoryXML = repositoryXML;
	}

    /**
     * This form leaves repositoryXML null; both addUser methods set it right after construction.
     */
    public UserEntry(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector getPrivileges() {
		return privileges;
	}

	public void setPrivileges(Vector privileges) {
		this.privileges = privileges;
	}

	public String getRepositoryXML() {
		return repositoryXML;
	}

	public void setRepositoryXML(String repositoryXML) {
		this.repositoryXML = repositoryXML;
	}

	/**
	 * Changes the password only when oldPassword equals the stored one; a null oldPassword throws
	 * NullPointerException.
	 */
	public boolean setPassword(String oldPassword, String newPassword) {
		if(oldPassword.equals(password)) {
			this.password = newPassword;
			return true;
		}
		return false;
	}

	/**
	 * A null argument returns false, but a null stored password throws.
	 */
	public boolean checkPassword(String password) {
		return this.password.equals(password);
	}

    public PersonalRepository getPersonalRepository() {
        return personalRepository;
    }

    public void setPersonalRepository(PersonalRepository personalRepository) {
        this.personalRepository = personalRepository;
    }
}
