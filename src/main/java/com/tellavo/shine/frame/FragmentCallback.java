/*
 * Contract for passing an id, an index and a NetworkPath to a listener.
 */
package com.tellavo.shine.frame;

import com.tellavo.shine.network.NetworkPath;

public interface FragmentCallback {
	void fragCallback(int id,int index,NetworkPath path);
}
