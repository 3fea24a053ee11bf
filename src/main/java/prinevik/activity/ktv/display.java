/*
 * Holds five strings in static fields that the constructor sets, and to() formats them as one
 * line.
 */
package prinevik.activity.ktv;

public class display {

	static String one;
	static String two;
	static String three;
	static String four;
	static String five;

	public display(String one, String two, String three, String four,
			String five) {
		super();
		// The constructor writes static fields, so each new instance overwrites the values that
		// to() reports.
		display.one = one;
		display.two = two;
		display.three = three;
		display.four = four;
		display.five = five;
	}

	public static String to() {
		return "display [one=" + one + ", two=" + two + ", three=" + three
				+ ", four=" + four + ", five=" + five + "]";
	}

}
