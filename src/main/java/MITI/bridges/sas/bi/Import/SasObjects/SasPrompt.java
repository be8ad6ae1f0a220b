/*
 * Holds one SAS prompt and fills its name, counts, ids, label, description and default values by
 * SAX-parsing the prompt-info XML. parsePromptInfo builds a parser with external entities and
 * external DTD loading turned off, then hands it a PromptInfoHandler tied to this prompt. The
 * handler writes back through the prompt's setters as elements arrive. It takes text only from
 * Text elements whose xml:lang equals the requested language. Inside a DefaultValue section, each
 * OLAPMemberName starts a default value, and the next matching label text completes it and adds it
 * to the prompt.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.MIRException;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.util.log.MIRLogger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SasPrompt 
{
	public enum PromptInfoActiveTextNode
	{
		Unknown, 
		Label, 
		Description
	}
	
	public static class PromptInfoHandler extends DefaultHandler 
	{
		private SasPrompt _prompt;
		/**
		 * True between the DefaultValue start and end tags; while it is set, label text goes to
		 * the pending default value instead of the prompt.
		 */
		private boolean _isDefaultValueSection;
		/**
		 * Shows whether the current text lies inside a Label or a Description element. It starts
		 * null and is reset to Unknown when either element closes.
		 */
		private PromptInfoActiveTextNode _textNodeType;
		private String _language;
		/**
		 * Set only by a Text start tag whose xml:lang equals _language. Every start and end tag
		 * clears it, so only the direct character data of that Text element is captured.
		 */
		private boolean _languageFlag;
		/**
		 * Created at an OLAPMemberName inside a default value section, and cleared once its label
		 * has been attached and it has been added to the prompt.
		 */
		private PromptDefaultValue _currentDefValue;
	 
		public PromptInfoHandler(SasPrompt prompt, String language)	
		{
			_prompt = prompt;
			_language = language;
			_languageFlag = false;
		}
		
		@Override
		public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException 
		{
			// Clearing at every start tag means a child element nested inside a Text element does
			// not inherit the language match.
			_languageFlag = false;
			
			if (qName.equals("OLAPMemberNameDefinition"))
			{
				_prompt.setMaxValueCount(attributes.getValue("maxValueCount"));
				_prompt.setMinValueCount(attributes.getValue("minValueCount"));
				_prompt.setName(attributes.getValue("name"));
				_prompt.setPromptId(attributes.getValue("promptId"));
				_prompt.setReferenceId(attributes.getValue("referenceId"));
			}
			else if (qName.equals("Label"))
			{
				_textNodeType = PromptInfoActiveTextNode.Label;
			}
			else if (qName.equals("Description"))
			{
				_textNodeType = PromptInfoActiveTextNode.Description;
			}
			else if (qName.equals("DefaultValue"))
			{
				_isDefaultValueSection = true;
			}
			else if (qName.equals("Text"))
			{
				// _language must be non-null here, because equals is called on it.
				if (_language.equals(attributes.getValue("xml:lang")))
					_languageFlag = true;
			}
			else if (qName.equals("OLAPMemberName") && _isDefaultValueSection)
			{
				_currentDefValue = new PromptDefaultValue();
				_currentDefValue.Name = attributes.getValue("uniqueMemberName");
			}
		}
		
		/**
		* @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		*/
		@Override
		public void characters(char[] chars, int i, int j) throws SAXException 
		{
			if (!_languageFlag)
				return;

			// The third argument is a length, not an end index, so the text is chars[i] through
			// chars[i+j-1].
			String text = new String(chars, i, j);

			if (!_isDefaultValueSection)
			{
				if (_textNodeType == PromptInfoActiveTextNode.Description)
					_prompt.setDescription(text);
				else if (_textNodeType == PromptInfoActiveTextNode.Label)
					_prompt.setLabel(text);
			}
			else
			{
				// The pending value is cleared after it is added, so later label text for the same
				// member is ignored until another OLAPMemberName starts a new one.
				if (_textNodeType == PromptInfoActiveTextNode.Label && _currentDefValue != null)
				{
					_currentDefValue.Label = text;
					_prompt.addDefaultValues(_currentDefValue);
					_currentDefValue = null;
				}
			}
		}
		
		/**
		* @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
		*/
		@Override
		public void endElement(String namespaceURI, String sName, String qName) 
		throws SAXException 
		{
			_languageFlag = false;
			if (qName.equals("Label") || qName.equals("Description"))
				_textNodeType = PromptInfoActiveTextNode.Unknown;
			else if (qName.equals("DefaultValue"))
				_isDefaultValueSection = false;
		}
	}

	public static class PromptDefaultValue
	{
		/**
		 * Name comes from the uniqueMemberName attribute, and Label from the localized Label text
		 * that follows it.
		 */
		public String Name;
		public String Label;
	}
	
	private final String _aliasPrefix = "ID in XML:";	
	private final String _id;
	private String _name;
	private final String _promptInfo;
	private final int _promptType;
	private final String _publicType;
	private String _label;
	private String _description;
	private int _maxValueCount;
	private int _minValueCount;
	private String _promptId;
	private String _referenceId;
	/**
	 * Stays null when the name does not contain the alias prefix.
	 */
	private String _alias;
	private final Collection<PromptDefaultValue> _defaultValues;	
	
	public SasPrompt(String id, String name, String promptInfo, int promptType, String publicType)
	{
		_id = id;
		_name = name;
		_promptInfo = promptInfo;
		_promptType = promptType;
		_publicType = publicType;
		
		// PromptDefaultValue has no equals or hashCode, so this set keeps every added instance,
		// including ones with equal content, in no defined order.
		_defaultValues = new HashSet<PromptDefaultValue>();
		
		// The alias is the text after the prefix plus one more character. Example: in "Sales ID in
		// XML: P1" the prefix starts at 6 and is 10 long, so the substring starts at 17 and gives
		// "P1". The name must not be null.
		int p_start = name.indexOf(_aliasPrefix);
		if (p_start >= 0)
			_alias = name.substring(p_start+_aliasPrefix.length()+1);
	}
	
	public String getId()
	{
		return _id;
	}
	
	public String getAlias()
	{
		return _alias;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(String name)
	{
		_name = name;
	}
	
	public String getPromptInfo()
	{
		return _promptInfo;
	}
	
	public int getPromptType()
	{
		return _promptType;
	}
	
	public String getPublicType()
	{
		return _publicType;
	}
	
	public String getLabel()
	{
		return _label;
	}
	
	public void setLabel(String label)
	{
		_label = label;
	}
	
	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public int getMaxValueCount()
	{
		return _maxValueCount;
	}
	
	public void setMaxValueCount(String maxValueCount)
	{
		if (maxValueCount == null)
			return;

		// A null or blank value leaves the previous count, which is zero unless set before. Any
		// other text must parse as an int, or Integer.parseInt throws NumberFormatException.
		String strfld = maxValueCount.trim();
		if (strfld.length() > 0)
			_maxValueCount = Integer.parseInt(strfld);
	}
	
	public int getMinValueCount()
	{
		return _minValueCount;
	}
	
	public void setMinValueCount(String minValueCount)
	{
		if (minValueCount == null)
			return;

		// Same rules as the maximum count: null or blank is ignored, and other text must be an
		// int.
		String strfld = minValueCount.trim();
		if (strfld.length() > 0)
			_minValueCount = Integer.parseInt(strfld);
	}
	
	public String getPromptId()
	{
		return _promptId;
	}
	
	public void setPromptId(String promptId)
	{
		_promptId = promptId;
	}
	
	public String getReferenceId()
	{
		return _referenceId;
	}
	
	public void setReferenceId(String referenceId)
	{
		if (referenceId == null) {
			_referenceId = null;
			return;
		}
		// Keeps only the text after the last colon. For example, "a:b:C1" becomes "C1", a value
		// with no colon is kept whole, and a trailing colon gives an empty string.
		int i = referenceId.lastIndexOf(":");
		if (i != -1) {
			_referenceId = referenceId.substring(i + 1);
		}
		else {
			_referenceId = referenceId;
		}
	}
	
	public Iterator<PromptDefaultValue> getDefaultValues()
	{
		return _defaultValues.iterator();
	}
	
	public void addDefaultValues(PromptDefaultValue defValue)
	{
		_defaultValues.add(defValue);
	}
	
	/**
	 * Returns false without parsing when the XML is null or empty, and true after a successful
	 * parse. Parser, configuration and IO failures are raised as MIRException.
	 */
	public boolean parsePromptInfo(String promptInfo, String language)
		throws MIRException
	{
		if (promptInfo == null || promptInfo.length() == 0)
			return false;
		
		// Construct input source for SAX parser
		InputSource is = new InputSource(new StringReader(promptInfo));
		
		// Parse the prompt info XML
		try
		{
			// Get a factory
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This feature name is specific to Apache parsers. A parser that rejects it throws
			// SAXNotRecognizedException, a SAXException, which the catch below turns into a
			// MIRException.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	
			// Create the parser
			SAXParser sp = factory.newSAXParser();
			
			// Sends the parser's error callbacks to a SAXErrorHandler built on the shared
			// MIRLogger.
			SAXErrorHandler errorHandler = new SAXErrorHandler(MIRLogger.getLogger());
			sp.getXMLReader().setErrorHandler(errorHandler);
			
			// Fill this prompt from the parsed elements
			sp.parse(is, new PromptInfoHandler(this, language));			
		}
		catch (IOException ioe)
		{
			throw new MIRException(ioe);
		}
		catch (ParserConfigurationException pce)
		{
			throw new MIRException(pce);
		}
		catch (SAXException se)
		{
			// A MIRException wrapped inside a SAXException is rethrown as it is, so it is not
			// wrapped a second time.
			if (se.getException() instanceof MIRException)
				throw (MIRException)se.getException();
			else
				throw new MIRException(se);
		}
		return true;
	}
}
