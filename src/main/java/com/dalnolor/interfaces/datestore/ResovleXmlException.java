/*
 * Checked exception carrying only a message, with no cause or extra state.
 */
package com.dalnolor.interfaces.datestore;

public class ResovleXmlException  
extends Exception{
	
	/**
	 * A fixed value keeps serialized instances compatible across recompiles.
	 */
	public static final long serialVersionUID = -3238013589756218512L;

	public ResovleXmlException(String msg){
		super(msg);
	}

}
