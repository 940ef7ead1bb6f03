/* Stand-in backend (see Backend.java): endpoints of the personal centre: profile, photos, feedback, password. */
package backend;

class PersonalEndpoints {

	static void register(Backend b) {
	}
}
