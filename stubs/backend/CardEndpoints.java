/* Stand-in backend (see Backend.java): endpoints of the card server (Comm.REQUEST_URL, under /card/). */
package backend;

class CardEndpoints {

	static void register(Backend b) {
	}
}
