/* Stand-in backend (see Backend.java): endpoints of friends, friend groups, group chat, public accounts, chat reports. */
package backend;

class ChatEndpoints {

	static void register(Backend b) {
	}
}
