/* Stand-in backend (see Backend.java): endpoints of venues, products, prices, orders, collections. */
package backend;

class VenueEndpoints {

	static void register(Backend b) {
	}
}
