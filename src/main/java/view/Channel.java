/*
 * Separate from unnamed.Channel, which forwards data to an SSH shell; this one brings data onto
 * the screen.
 */
package view;

import java.io.IOException;

/**
 * The receiving side of a terminal: reads the connection's input onto the screen until the
 * connection ends, and resets the emulation.
 */
public interface Channel
{
	void readLoop() throws IOException;

	void reset();
}
