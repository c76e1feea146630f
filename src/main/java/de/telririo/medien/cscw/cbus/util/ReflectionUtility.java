/*
 * Reads and writes an object's fields by name through reflection, opening private fields with
 * setAccessible, and logs lookup and access failures to standard output instead of throwing.
 * setFieldFromString converts text to the field's type before assigning, and getFieldAsString
 * wraps getField. main reads, sets and re-reads one AverageFilter field.
 */
package de.telririo.medien.cscw.cbus.util;

import de.telririo.medien.cscw.cbus.proc.filters.AverageFilter;

import java.lang.reflect.Field;

public class ReflectionUtility {
	public static void setField (Object o, String fieldname, Object value) {
		Field f;
		Class c = o.getClass();
		
		try {
			f = c.getDeclaredField (fieldname);
			// allows changing private attributes directly
			f.setAccessible(true);
			f.set(o, value);

		} catch (NoSuchFieldException e) {
				message("Error: ReflectionModule, no such field exception: " + e);
		} catch (IllegalAccessException e) {
			message("Error: ReflectionModule, illegal access exception: " + e);
		}
	}
	
	public static void setFieldFromString (Object o, String fieldname, String stringvalue) {
		Field f;
		Class c = o.getClass();
		
		try {
			// getDeclaredField searches only the object's runtime class, so a field inherited from
			// a superclass gives NoSuchFieldException.
			f = c.getDeclaredField (fieldname);
			f.setAccessible(true);
			// getName returns "int" and "double" for primitives and "java.lang.String" for String;
			// any other type matches no branch and the field is left unchanged.
			String fieldtype = f.getType().getName();
			message(fieldtype);
			
			// only int, double and String fields are supported
			if (fieldtype.equalsIgnoreCase("int")) {
				message("int");
				// Integer.valueOf("345") gives an Integer 345, which Field.set unboxes into the
				// int field; non-numeric text raises NumberFormatException, which propagates to
				// the caller.
				f.set(o, Integer.valueOf(stringvalue));
			} else if (fieldtype.equalsIgnoreCase("double")) {
				message ("double");
				f.set(o, Double.valueOf(stringvalue));
			} else if (fieldtype.equalsIgnoreCase("java.lang.String")) {
				message("string");
				f.set(o, stringvalue);						
			} 

		} catch (NoSuchFieldException e) {
				message("Error: ReflectionModule, no such field exception: " + e);
		} catch (IllegalAccessException e) {
			message("Error: ReflectionModule, illegal access exception: " + e);
		}
	}
	
	public static Object getField (Object o, String fieldname) {
		Field f;
		Object result = null;
		Class c = o.getClass();
		
		try {
			f = c.getDeclaredField (fieldname);
			f.setAccessible(true);
			result = f.get(o);
			message ("Value of " + fieldname + ": " + result);
		} catch (NoSuchFieldException e) {
				message("Error: ReflectionModule, no such field exception: " + e);
		} catch (IllegalAccessException e) {
			message("Error: ReflectionModule, illegal access exception: " + e);
		} catch (SecurityException e) {
			message("Error: ReflectionModule, security exception: " + e);
		}
		// Stays null when the field is missing or access fails, so a null result can also mean the
		// field itself holds null.
		return result;
	}
	
	public static String getFieldAsString (Object o, String fieldname) {
		// A missing field, logged by getField, or a null value gives "null".
		return String.valueOf(ReflectionUtility.getField(o, fieldname));
	}
	
	public static void message (String text) {
		System.out.println ("ReflectionUtility: " + text);
	}
	
	/**
	 * Logs delay before and after setting it from "345", so the two printed values show the
	 * change.
	 */
	public static void main (String[] args) {
		AverageFilter averageFilter = new AverageFilter();
		ReflectionUtility.getField(averageFilter, "delay");
		ReflectionUtility.setFieldFromString(averageFilter, "delay", "345");
		ReflectionUtility.getField(averageFilter, "delay");
	}
}
