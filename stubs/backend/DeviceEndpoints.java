/* Stand-in backend (see Backend.java): endpoints of wristband data uploads. */
package backend;

class DeviceEndpoints {

	static void register(Backend b) {
	}
}
