/* Stand-in backend (see Backend.java): endpoints of payment and the member card (answers unpaid unless a test sets paid). */
package backend;

class PayEndpoints {

	static void register(Backend b) {
	}
}
