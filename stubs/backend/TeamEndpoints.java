/* Stand-in backend (see Backend.java): endpoints of teams, members, notices, reports, fees, team messages. */
package backend;

class TeamEndpoints {

	static void register(Backend b) {
	}
}
