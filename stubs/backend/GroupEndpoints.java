/* Stand-in backend (see Backend.java): endpoints of group chat and public accounts. */
package backend;

class GroupEndpoints {

	static void register(Backend b) {
	}
}
