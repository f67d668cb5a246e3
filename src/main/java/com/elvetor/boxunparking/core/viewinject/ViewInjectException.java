/*
 * Unchecked exception that carries only a message, so callers can throw it without declaring it.
 */
package com.elvetor.boxunparking.core.viewinject;

public class ViewInjectException extends RuntimeException{

	private static final long serialVersionUID = -3957558668444762668L;

	public ViewInjectException(String msg){
		super(msg);
	}
}
