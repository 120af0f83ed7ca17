/*
 * Holds named int values in public static fields, with most letters paired with a second field
 * suffixed 0, and nothing here reads or computes them, so other code uses the fields directly by
 * name. Taken together, the four groups form one rising sequence: lower letters, then upper
 * letters, then lower with 0, then upper with 0.
 */
package app.resource.ids;

/**
 * The class is abstract and holds only static fields, so it is never instantiated here and works
 * as a namespace. The fields are not final, so javac does not inline them as constants. They can't
 * label switch cases, and an assignment from any code changes the value every reader sees for the
 * rest of the process.
 */
public abstract class AttrIds
{
	/**
	 * Each line pairs a letter field with its 0 partner, and the two are far apart: attrUpperA0 −
	 * attrUpperA = 2130969592 − 2130968881 = 711, while attrUpperA sits exactly one above
	 * attrLowerZ (2130968880).
	 */
	public static int attrUpperA = 2130968881, attrUpperA0 = 2130969592;
	public static int attrUpperB = 2130968882, attrUpperB0 = 2130969594;
	public static int attrUpperC = 2130968883, attrUpperC0 = 2130969595;
	public static int attrUpperD = 2130968884, attrUpperD0 = 2130969598;
	public static int attrUpperE = 2130968885, attrUpperE0 = 2130969614;
	public static int attrUpperF = 2130968886, attrUpperF0 = 2130969631;
	public static int attrUpperG = 2130968888, attrUpperG0 = 2130969775;
	public static int attrUpperH = 2130968890, attrUpperH0 = 2130969786;
	public static int attrUpperI = 2130968891, attrUpperI0 = 2130969833;
	public static int attrUpperJ = 2130968892, attrUpperJ0 = 2130969867;
	public static int attrUpperK = 2130968894, attrUpperK0 = 2130969868;
	public static int attrUpperL = 2130968896, attrUpperL0 = 2130969870;
	public static int attrUpperM = 2130968897, attrUpperM0 = 2130969871;
	public static int attrUpperN = 2130968898, attrUpperN0 = 2130969872;
	public static int attrUpperO = 2130968899, attrUpperO0 = 2130969873;
	public static int attrUpperP = 2130968901, attrUpperP0 = 2130969977;
	public static int attrUpperQ = 2130968902, attrUpperQ0 = 2130970011;
	public static int attrUpperR = 2130968903, attrUpperR0 = 2130970149;
	/**
	 * From S onward no 0 partner is declared, so the upper 0 series covers only A through R.
	 * attrUpperZ (2130968912) is one below attrLowerA0 (2130968913).
	 */
	public static int attrUpperS = 2130968904;
	public static int attrUpperT = 2130968905;
	public static int attrUpperU = 2130968906;
	public static int attrUpperV = 2130968907;
	public static int attrUpperW = 2130968908;
	public static int attrUpperX = 2130968909;
	public static int attrUpperY = 2130968910;
	public static int attrUpperZ = 2130968912;
	
	/**
	 * The lower series starts the whole sequence, and its values rise by uneven steps, such as
	 * 2130968641 to 2130968683 (a step of 42) between A and B, so no field can be derived from its
	 * letter by adding an offset.
	 */
	public static int attrLowerA = 2130968641, attrLowerA0 = 2130968913;
	public static int attrLowerB = 2130968683, attrLowerB0 = 2130968914;
	public static int attrLowerC = 2130968721, attrLowerC0 = 2130968915;
	public static int attrLowerD = 2130968722, attrLowerD0 = 2130968970;
	public static int attrLowerE = 2130968723, attrLowerE0 = 2130969090;
	public static int attrLowerF = 2130968724, attrLowerF0 = 2130969091;
	public static int attrLowerG = 2130968811, attrLowerG0 = 2130969092;
	public static int attrLowerH = 2130968846, attrLowerH0 = 2130969097;
	public static int attrLowerI = 2130968847, attrLowerI0 = 2130969310;
	public static int attrLowerJ = 2130968848, attrLowerJ0 = 2130969311;
	public static int attrLowerK = 2130968849, attrLowerK0 = 2130969327;
	public static int attrLowerL = 2130968862, attrLowerL0 = 2130969496;
	public static int attrLowerM = 2130968863, attrLowerM0 = 2130969497;
	public static int attrLowerN = 2130968867, attrLowerN0 = 2130969511;
	public static int attrLowerO = 2130968868, attrLowerO0 = 2130969519;
	public static int attrLowerP = 2130968869, attrLowerP0 = 2130969522;
	public static int attrLowerQ = 2130968870, attrLowerQ0 = 2130969532;
	public static int attrLowerR = 2130968871, attrLowerR0 = 2130969539;
	public static int attrLowerS = 2130968872, attrLowerS0 = 2130969562;
	public static int attrLowerT = 2130968874, attrLowerT0 = 2130969576;
	public static int attrLowerU = 2130968875, attrLowerU0 = 2130969580;
	public static int attrLowerV = 2130968876, attrLowerV0 = 2130969582;
	public static int attrLowerW = 2130968877, attrLowerW0 = 2130969584;
	public static int attrLowerX = 2130968878, attrLowerX0 = 2130969585;
	public static int attrLowerY = 2130968879, attrLowerY0 = 2130969586;
	public static int attrLowerZ = 2130968880, attrLowerZ0 = 2130969591;
}
