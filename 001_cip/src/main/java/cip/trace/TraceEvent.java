/*
 * Builds trace records whose text is fixed at construction from an event code, a localized phrase,
 * an optional detail, the device host name and the version id. The static initializer reads the
 * two device properties and the two label phrases once for all instances. The record code passed
 * to TraceRecord is separate from the event code that selects the phrase.
 */
package cip.trace;

import cip.l10n.Phrases;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

public class TraceEvent extends TraceRecord {
	private  int severity = 0; 
	private int category = 0;
	private static StringProperty 	versionId;
	private static StringProperty 	hostName;
	private static String 			versionLabel;
	private static String 			messagePrefix;
	
	static {
		try {
			// If either lookup throws PropertyException, both properties are replaced with
			// single-space values, including one that was already read successfully.
			versionId = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.versionid");
			hostName = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
		} catch (PropertyException e) {
			versionId = new StringProperty(" ");
			hostName = new StringProperty(" ");
		}
		versionLabel = Phrases.getPhrase(459);
		messagePrefix=Phrases.getPhrase(525);
	}

	public TraceEvent(int eventCode, String msg, int code,int severity, int category){
		// code becomes the record code, which TraceBuffer compares together with the message when
		// it drops repeats. eventCode only shapes the text.
		super.setCode(code);
		String tracefileMessage= formatMessage(eventCode, msg);
		super.setMessage(tracefileMessage);
		// severity and category are stored here; the three-argument constructor passes 0 for both.
		this.severity=severity;
		this. category=category; 
	}

	public TraceEvent(int eventCode, String msg, int code){
		this(eventCode,msg,code,0,0);
	}

	/* Builds the trace text for an event code and an optional detail */
	private String formatMessage(int code, String detail ) {
		String message="";
		// Codes 10–26 and 30 are prefixed with messagePrefix. Code 5 yields a single space. Codes
		// 27 and 28 fill phrase templates with placeholder arguments. Code 32, and any code not
		// listed, leaves message empty, so code 32 with detail "x" gives ": x".
		switch (code) {
				case 0 :
						message = Phrases.getPhrase(524);
						break;
				case 1 :
						message = Phrases.getPhrase(500);
						break;
				case 2 :
						message = Phrases.getPhrase(429); 
						break;
				case 3 :
						message = Phrases.getPhrase(427);
						break;
				case 4 :
						message = Phrases.getPhrase(426);
						break;
				case 5 :
						message = " ";
						break;
				case 6 :
						message = Phrases.getPhrase(467);
						break;
				case 7 :
						message = Phrases.getPhrase(403);
						break;
				case 8 :
						message = Phrases.getPhrase(468);
						break;
				case 9 :
						message = Phrases.getPhrase(469);
						break;
				case 10 :
						message = messagePrefix + Phrases.getPhrase(464);
						break;
				case 11 :
						message = messagePrefix +  Phrases.getPhrase(512);
						break;
				case 12 :
						message = messagePrefix + Phrases.getPhrase(513);
						break;
				case 13 :
						message = messagePrefix + Phrases.getPhrase(514);
						break;
				case 14 :
						message = messagePrefix + Phrases.getPhrase(465);
						break;
				case 15 :
						message = messagePrefix + Phrases.getPhrase(536);
						break;
				case 16 :
						message = messagePrefix + Phrases.getPhrase(515);
						break;
				case 17 :
						message = messagePrefix + Phrases.getPhrase(516);
						break;
				case 18 :
						message = messagePrefix + Phrases.getPhrase(517);
						break;
				case 19 :
						message = messagePrefix + Phrases.getPhrase(518);
						break;
				case 20 :
						message = messagePrefix + Phrases.getPhrase(519);
						break;
				case 21 :
						message = messagePrefix + Phrases.getPhrase(520);
						break;
				case 22 :
						message = messagePrefix + Phrases.getPhrase(521);
						break;
				case 23 :
						message = messagePrefix + Phrases.getPhrase(522);
						break;
				case 24 :
						message = messagePrefix + Phrases.getPhrase(523);
						break;
				case 25 :
						message = messagePrefix + Phrases.getPhrase(463);
						break;
				case 26 :
						message = messagePrefix + Phrases.getPhrase(466);
						break;
				case 27 :
						message = (Phrases.PHRASE_605.format(" "," "));
						break;
				case 28 :
						message = (Phrases.PHRASE_606.format(0," "));
						break;
				case 29 :
						message =Phrases.getPhrase(421);
						break;
				case 30 :
						message = messagePrefix + Phrases.getPhrase(514);
						break;
				case 31 :
						message = (Phrases.getPhrase(710));			
						break;
				case 33 :
						message = (Phrases.getPhrase(413));			
						break;
				case 34 :	
						message = (Phrases.getPhrase(755));			
						break;

				default		:
					break;		// do nothing
			} 
		// A null detail adds no ": " suffix, so message stays as chosen above.
		if (detail != null)		message += (": "+detail);

		// Layout: code, ": ", host phrase, versionLabel, a space, versionId, a space, message.
		// Example: code 3 with detail "d" ends in " " + phrase 427 + ": d". versionId is appended
		// through its toString.
		StringBuffer messageBuf = new StringBuffer();
		messageBuf.append(code);
		messageBuf.append(": ");
    	messageBuf.append(Phrases.PHRASE_462.format(hostName.toString()));
    	messageBuf.append(versionLabel+" ");
    	messageBuf.append(versionId);
    	messageBuf.append(" "+message);

		return messageBuf.toString();
	}

}
