/*
 * Builds the main window and shows it, printing any construction exception.
 */
package view;

final class AppLauncher implements Runnable {

	public final void run() {
		try {
			HauptFenster window = new HauptFenster();
			window.frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
