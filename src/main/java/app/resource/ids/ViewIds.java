/*
 * Holds named int values in public static fields: an upper-case series, a lower-case series, and a
 * 0 partner for lower A through D only. Together they form one rising sequence, lower then upper
 * then lower 0, and each series meets the next at consecutive values.
 */
package app.resource.ids;

/**
 * Abstract and field-only, so it is never instantiated here. The non-final fields are not
 * constants to javac and can be reassigned at run time.
 */
public abstract class ViewIds
{
	/**
	 * The upper series starts at 2131362214, one above viewLowerZ (2131362213), and ends at
	 * 2131362430, one below viewLowerA0 (2131362431).
	 */
	public static int viewUpperA = 2131362214;
	public static int viewUpperB = 2131362215;
	public static int viewUpperC = 2131362216;
	public static int viewUpperD = 2131362219;
	public static int viewUpperE = 2131362226;
	public static int viewUpperF = 2131362228;
	public static int viewUpperG = 2131362232;
	public static int viewUpperH = 2131362235;
	public static int viewUpperI = 2131362236;
	public static int viewUpperJ = 2131362237;
	public static int viewUpperK = 2131362238;
	public static int viewUpperL = 2131362239;
	public static int viewUpperM = 2131362240;
	public static int viewUpperN = 2131362241;
	public static int viewUpperO = 2131362242;
	public static int viewUpperP = 2131362244;
	public static int viewUpperQ = 2131362354;
	public static int viewUpperR = 2131362365;
	public static int viewUpperS = 2131362366;
	public static int viewUpperT = 2131362423;
	public static int viewUpperU = 2131362424;
	public static int viewUpperV = 2131362426;
	public static int viewUpperW = 2131362427;
	public static int viewUpperX = 2131362428;
	public static int viewUpperY = 2131362429;
	public static int viewUpperZ = 2131362430;
	
	/**
	 * The lower series opens with large gaps, such as 2131361984 for viewLowerI to 2131362109 for
	 * viewLowerJ, a step of 125.
	 */
	public static int viewLowerA = 2131361931, viewLowerA0 = 2131362431;
	public static int viewLowerB = 2131361942, viewLowerB0 = 2131362443;
	public static int viewLowerC = 2131361944, viewLowerC0 = 2131362457;
	public static int viewLowerD = 2131361955, viewLowerD0 = 2131362466;
	/**
	 * From E to Z no 0 partner is declared.
	 */
	public static int viewLowerE = 2131361958;
	public static int viewLowerF = 2131361963;
	public static int viewLowerG = 2131361981;
	public static int viewLowerH = 2131361983;
	public static int viewLowerI = 2131361984;
	public static int viewLowerJ = 2131362109;
	public static int viewLowerK = 2131362145;
	public static int viewLowerL = 2131362180;
	public static int viewLowerM = 2131362181;
	public static int viewLowerN = 2131362182;
	public static int viewLowerO = 2131362185;
	public static int viewLowerP = 2131362187;
	public static int viewLowerQ = 2131362188;
	public static int viewLowerR = 2131362190;
	public static int viewLowerS = 2131362197;
	public static int viewLowerT = 2131362205;
	public static int viewLowerU = 2131362207;
	public static int viewLowerV = 2131362208;
	public static int viewLowerW = 2131362209;
	public static int viewLowerX = 2131362210;
	public static int viewLowerY = 2131362212;
	public static int viewLowerZ = 2131362213;
}
