package de.telririo.medien.cscw.cbus.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class Utility {

    // standard date format
    private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Both formats are shared static SimpleDateFormat instances, which hold parse state between
     * calls, so these methods must not run on several threads at once.
     */
    private static SimpleDateFormat alternateDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");


    /**
     *
     * @param datestr dateformat "yyyy-MM-dd HH:mm:ss" (ISO 8601) or "MM/dd/yyyy HH:mm:ss"
     * @return Date object from a valid date string
     *
     */
    public static Date stringToDate(String datestr){
        Date theDate = new Date();

        // ISO is tried first and the month-first format only after it fails. For example
        // "2009-03-01 12:00:00" never reaches the alternate format.
        try{
            theDate = isoDateFormat.parse(datestr);
        }
        catch(ParseException e1){
            try{
                theDate = alternateDateFormat.parse(datestr);
            }
            catch(ParseException e2){
                System.out.println("ERROR (utility class): Date parsing error, invalid date format. Please use the ISO 8601");
                // A string in neither format yields the current time rather than null or an
                // exception, so callers cannot tell a bad string from "now".
                theDate = new Date();
            }
        }

        return theDate;
    }

    /**
     * formats a date into a String
     * @param date Date object
     * @return String
     */
    public static String dateToString(Date date){
        return isoDateFormat.format(date);
    }


    /**
     * Opens a text-file and returns it as a string
     * @param filePath path of the file
     * @return file as a string
     */
    public static String fileToString(String filePath){
        String filecont = "";
        try{
            File f = new File(filePath);
            FileReader r = new FileReader(f);
            BufferedReader reader = new BufferedReader(r);
            String line = null;
            // readLine drops the line terminators and nothing is put back, so "a\nb" on disk
            // becomes "ab". An empty or unreadable file gives "".
            while ( (line=reader.readLine())!=null ){
                filecont += line;
            }
            reader.close();
        }
        catch(IOException ex){
            System.out.println("Utility: ERROR: IOException: " + ex);

        }

        return filecont;
    }


    public static Document fileToXml(String filePath){
        String xmlstring = fileToString(filePath);
        Document doc = null;

        try{
            // If reading or parsing fails below, this empty Document is what gets returned, not
            // null.
            doc = new Document();
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new InputSource(new StringReader(xmlstring)));

        }
        catch (JDOMException e) {
            System.out.println("Utility: ERROR: JDOMException: invalid XML file. "+e);
        }

        catch (IOException ex) {
            System.out.println("Utility: ERROR: IOException: can't read the file. "+ex);
        }
        return doc;
    }

    
    /**
     * creates a flat line (without linebreaks) of an originally multiline string
     * @param str  string that needs to be fixed
     * @return the string with line breaks replaced by spaces
     */
    public static String removeLinebreaks(String str){
        // for purpose of different line-break formats:
        str = str.replace('\r', ' ');
        str = str.replace('\n', ' ');

        return str;
    }

    /**
     * Replaces all occurrences of a substring with another substring.
     * @param originalString String where the substrings should be replaced
     * @param oldSubstring Substring to be replaced. Case sensitive.
     * @param newSubstring Substring to replace with.
     * @return the resulting string
     */
    static public String replace(String originalString, String oldSubstring, String newSubstring)
    {
        int i=0;
        int j=0;

        StringBuffer buf = new StringBuffer();

        // oldSubstring must be non-empty: with "" indexOf keeps returning j and j never advances.
        // Matches do not overlap: replace("aaa", "aa", "b") gives "ba".
        while ((i=originalString.indexOf(oldSubstring, j)) >= 0)
        {
            buf.append(originalString.substring(j, i));
            buf.append(newSubstring);
            j = i+oldSubstring.length();
        }
        buf.append(originalString.substring(j));

        return buf.toString();
    }


    /**
     * Sorts all rows of the table model by the given column.
     */
    public static void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
      // Sorts the model's own row Vector in place. Every row must be a Vector with an entry at
      // colIndex.
      Vector data = model.getDataVector();
      Collections.sort(data, new Utility.ColumnSorter(colIndex, ascending));
      // A structure-change event makes listeners rebuild from scratch, not just repaint rows.
      model.fireTableStructureChanged();
    }


    /**
     * Compares table rows by the value in one column.
     */
    public static class ColumnSorter implements Comparator {
      int colIndex;
      boolean ascending;

      ColumnSorter(int colIndex, boolean ascending) {
        this.colIndex = colIndex;
        this.ascending = ascending;
      }

      public int compare(Object a, Object b) {
        Vector v1 = (Vector)a;
        Vector v2 = (Vector)b;
        Object o1 = v1.get(colIndex);
        Object o2 = v2.get(colIndex);

        // Treat empty strings like nulls
        if (o1 instanceof String && ((String)o1).length() == 0) {
          o1 = null;
        }
        if (o2 instanceof String && ((String)o2).length() == 0) {
          o2 = null;
        }

        // Sort nulls so they appear last, regardless
        // of sort order
        if (o1 == null && o2 == null) {
          return 0;
        } else if (o1 == null) {
          // A positive result puts o1 after o2; this does not depend on ascending, which keeps
          // nulls at the bottom both ways.
          return 1;
        } else if (o2 == null) {
          return -1;
        } else if (o1 instanceof Comparable) {
          if (ascending) {
            return ((Comparable)o1).compareTo(o2);
          } else {
            return ((Comparable)o2).compareTo(o1);
          }
        } else {
          // Values that are not Comparable are ordered by the text of toString().
          if (ascending) {
            return o1.toString().compareTo(o2.toString());
          } else {
            return o2.toString().compareTo(o1.toString());
          }
        }
      }
    }
}
