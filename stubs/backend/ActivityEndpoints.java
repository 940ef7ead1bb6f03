/* Stand-in backend (see Backend.java): endpoints of sport activities, sign-up, news, lottery and the pages loaded in WebViews. */
package backend;

class ActivityEndpoints {

	static void register(Backend b) {
	}
}
