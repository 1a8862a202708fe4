/*
 * Declares one factory call that builds a v_2 from a name, an Encoding and e_2 settings.
 */
package app.event;

import app.event.e_2;
import xf.v_2;

/**
 * Creates transports.
 */
public interface TransportFactory {
    v_2 createTransport(String name, Encoding encoding, e_2 settings);
}
