/* Stand-in backend (see Backend.java): endpoints of the photo feed (/dyq). */
package backend;

class FeedEndpoints {

	static void register(Backend b) {
	}
}
