/*
 * Holds named int values in public static fields: an upper-case series, and a lower-case series
 * whose first twenty letters also carry a 0 partner. The three runs don't interleave, since every
 * lower value is below every upper value and every upper value is below every lower 0 value.
 */
package app.resource.ids;

/**
 * Abstract with only static fields, so it acts as a namespace. The fields are not final, so they
 * are read at run time and any code can reassign them.
 */
public abstract class DimenIds
{
	/**
	 * Steps between neighbours vary widely: dimenUpperD is 2131165866 and dimenUpperE is
	 * 2131166000, a jump of 134, while E, F and G differ by one each.
	 */
	public static int dimenUpperA = 2131165674;
	public static int dimenUpperB = 2131165856;
	public static int dimenUpperC = 2131165863;
	public static int dimenUpperD = 2131165866;
	public static int dimenUpperE = 2131166000;
	public static int dimenUpperF = 2131166001;
	public static int dimenUpperG = 2131166002;
	public static int dimenUpperH = 2131166008;
	public static int dimenUpperI = 2131166011;
	public static int dimenUpperJ = 2131166016;
	public static int dimenUpperK = 2131166017;
	public static int dimenUpperL = 2131166018;
	public static int dimenUpperM = 2131166019;
	public static int dimenUpperN = 2131166020;
	public static int dimenUpperO = 2131166021;
	public static int dimenUpperP = 2131166022;
	public static int dimenUpperQ = 2131166023;
	public static int dimenUpperR = 2131166024;
	public static int dimenUpperS = 2131166025;
	public static int dimenUpperT = 2131166030;
	public static int dimenUpperU = 2131166031;
	public static int dimenUpperV = 2131166037;
	public static int dimenUpperW = 2131166038;
	public static int dimenUpperX = 2131166040;
	public static int dimenUpperY = 2131166078;
	public static int dimenUpperZ = 2131166079;
	
	/**
	 * Each lower field is declared with its 0 partner on one line. dimenLowerA0 (2131166081) is
	 * two above dimenUpperZ (2131166079), not one.
	 */
	public static int dimenLowerA = 2131165279, dimenLowerA0 = 2131166081;
	public static int dimenLowerB = 2131165280, dimenLowerB0 = 2131166085;
	public static int dimenLowerC = 2131165281, dimenLowerC0 = 2131166086;
	public static int dimenLowerD = 2131165282, dimenLowerD0 = 2131166087;
	public static int dimenLowerE = 2131165283, dimenLowerE0 = 2131166099;
	public static int dimenLowerF = 2131165288, dimenLowerF0 = 2131166100;
	public static int dimenLowerG = 2131165289, dimenLowerG0 = 2131166101;
	public static int dimenLowerH = 2131165291, dimenLowerH0 = 2131166102;
	public static int dimenLowerI = 2131165293, dimenLowerI0 = 2131166103;
	public static int dimenLowerJ = 2131165296, dimenLowerJ0 = 2131166124;
	public static int dimenLowerK = 2131165306, dimenLowerK0 = 2131166126;
	public static int dimenLowerL = 2131165321, dimenLowerL0 = 2131166155;
	public static int dimenLowerM = 2131165322, dimenLowerM0 = 2131166156;
	public static int dimenLowerN = 2131165328, dimenLowerN0 = 2131166157;
	public static int dimenLowerO = 2131165397, dimenLowerO0 = 2131166189;
	public static int dimenLowerP = 2131165398, dimenLowerP0 = 2131166202;
	public static int dimenLowerQ = 2131165401, dimenLowerQ0 = 2131166215;
	public static int dimenLowerR = 2131165402, dimenLowerR0 = 2131166216;
	public static int dimenLowerS = 2131165403, dimenLowerS0 = 2131166217;
	public static int dimenLowerT = 2131165406, dimenLowerT0 = 2131166218;
	/**
	 * From U to Z the lower series has no 0 partner.
	 */
	public static int dimenLowerU = 2131165410;
	public static int dimenLowerV = 2131165412;
	public static int dimenLowerW = 2131165463;
	public static int dimenLowerX = 2131165465;
	public static int dimenLowerY = 2131165467;
	public static int dimenLowerZ = 2131165468;
}
