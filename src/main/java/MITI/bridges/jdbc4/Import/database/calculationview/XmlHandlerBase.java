package MITI.bridges.jdbc4.Import.database.calculationview;

import java.util.Arrays;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base class for SAX handlers that extract properties by element path
 */
public abstract class XmlHandlerBase<T> extends DefaultHandler {
	
	/**
	 * A path element equal to this matches any element name at its level.
	 */
	protected static final String ANY_NODE = "";

	// callstack to test at which level of XML nesting the parser is
	protected Stack<String> _callStack = new Stack<String>();

	//-------------------------------------------------------------------
	// Abstract methods to be implemented by derived classes to implement
	//-------------------------------------------------------------------
	protected abstract void startElementImpl(String namespaceURI, 
			   String localName, 
			   String qName, 
			   Attributes atts) throws SAXException;

	protected abstract void charactersImpl(char[] ch, 
			int start, 
			int length);
	
	protected abstract void endElementImpl(String namespaceURI, 
			String localName, 
			String qName) throws SAXException;

	public abstract T getResults();
	
	//-------------------------------------------------------------------
	// Handler for extracting single properties from the XML file
	//-------------------------------------------------------------------
	protected class CalcViewHandlerProperty {
		private String _attributeName;
		
		private String _path[];
		private StringBuilder _value;
		
		/**
		 * One can register xml paths here, eg.<br>
		 * <code>new CalcViewHandlerProperty("DataSources", "DataSource", "@objectName");</code><br> 
		 * would create a property to obtain the "objectName"-Attribute from tag DataSources -> DataSource<br>
		 *
		 * @param path           the path to the property that should be extracted
		 */
		public CalcViewHandlerProperty(String ...path) {
			// check if we need to extract an attribute
			int cnt = path.length;
			// A final element of the form "@name" selects that attribute of the matched element
			// instead of its text. The path must not be empty.
			if(path[cnt-1].startsWith("@")) {
				_attributeName = path[cnt-1].substring(1);
				 --cnt;
			}
			_path = Arrays.copyOf(path, cnt);
			
			reset();
		}
		
		/**
		 * reset the value of a property
		 */
		public void reset() {
			_value = null;
		}
		
		/**
		 * @return the parsed value that corresponds to the path in this property (or null if not present)
		 */
		public String getValue() {
			if(_value != null) return _value.toString();
			return null;
		}
		
		//-------------- internal methods to be accessed by parser
		private void setValue(char ch[], int start, int length) {
			String str = new String(ch, start, length);
			if(_value == null) {
				_value = new StringBuilder(str);
			}
			else _value.append(str);
		}
		
		/**
		 * An attribute value replaces any earlier value, and null is stored as an empty string
		 * rather than as absent.
		 */
		private void setValue(String value) {
			if (value == null) {
				value = "";
			}
			_value = new StringBuilder(value);
		}
		
		private String[] getPath() {
			return _path;
		}
	}
	
	/**
	 * Call from startElement after the push, so that the current element is at the top of the
	 * stack. A missing attribute counts as no match.
	 */
	protected boolean handleElement(String name, CalcViewHandlerProperty prop, Attributes attributes) {
		boolean match = containsAllInOrder(prop.getPath());
		
		// now check if we have to read an attribute
		if(match && prop._attributeName != null) {
			String value = attributes.getValue(prop._attributeName);
			if(value != null) {
				prop.setValue(value);
			}
			else match = false;
		}

		return match;
	}
	
	/**
	 * Only text properties take character data, and a property collects text whenever its path is
	 * the innermost part of the stack.
	 */
	protected boolean handleElementValue(char ch[], int start, int length,  CalcViewHandlerProperty prop) {
		if(prop._attributeName != null || ch.length == 0) return false;

		if(containsAllInOrder(prop.getPath())) {
			prop.setValue(ch, start, length);
			return true;
		}
		else return false;
	}
	
	/**
	 * Call from endElement before the pop, while the element is still on the stack.
	 */
	protected boolean handleEndElement(String name, CalcViewHandlerProperty prop) {
		boolean match = containsAllInOrder(prop.getPath());
		
		return match;
	}

	/**
	 * Checks if the innermost elements of the local callstack match the elements
	 * of the path in the same order; an empty path element matches any element
	 * 
	 * @param path the path to check against
	 * @return true if the path matches the top of the callstack, false otherwise
	 */
	private boolean containsAllInOrder(String path[]) {
		// short circuit check
		if(path.length > _callStack.size()) return false;
		
		// index to align the node in the call stack that is to be tested
		int index = _callStack.size() - path.length;
		
		// Compares from the innermost element outward. For path [A, B] and stack [X, A, B], it
		// checks B, then A.
		for(int level = _callStack.size() - 1; level >= 0 && (level - index) >= 0; --level) {
			// "" for the path is interpreted as allowed wildcard at given level
			if(!ANY_NODE.equals(path[level - index]) && !_callStack.get(level).equals(path[level - index])) {
				// at this level we do not agree -> no match
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void startElement(String namespaceURI, 
							   String localName, 
							   String qName, 
							   Attributes atts) throws SAXException {
		// The push comes before the subclass hook, and the pop comes after it at endElement, so
		// the hooks see the current element on the stack.
		_callStack.push(qName);
		
		startElementImpl(namespaceURI, localName, qName, atts);
	}
	
	@Override
	public void characters(char[] ch, 
							int start, 
							int length) {
		charactersImpl(ch, start, length);
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		endElementImpl(namespaceURI, localName, qName);
		_callStack.pop();	
	}
	
}
