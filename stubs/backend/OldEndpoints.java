/* Stand-in backend (see Backend.java): endpoints of the old generation's server (WebService.URL). */
package backend;

class OldEndpoints {

	static void register(Backend b) {
	}
}
