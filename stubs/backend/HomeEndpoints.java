/* Stand-in backend (see Backend.java): endpoints of the dashboard: weather, version check, draw state, adverts, message centre. */
package backend;

class HomeEndpoints {

	static void register(Backend b) {
	}
}
