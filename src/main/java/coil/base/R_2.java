/*
 * Holds a single integer resource identifier in an Android R-style id group.
 */
package coil.base;

public final class R_2 {
	private R_2() {}

	public static final class id {
		private id() {}

		public static int coil_request_manager = 2131362191;
	}
}
