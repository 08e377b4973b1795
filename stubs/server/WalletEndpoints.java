// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

public class WalletEndpoints {

	public static void register(StubServer server) {
	}
}
