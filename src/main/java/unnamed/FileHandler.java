package unnamed;

/**
 * A screen that opens and shows a file of one type.
 */
public interface FileHandler {

  /**
   * Opens the file and shows it.
   * @param fileName The name of the file.
   * @param path The path the file is read from.
   */
  void put(String fileName, String path);

  /**
   * Binds the file list's commands to this screen.
   * @param back The command that goes back to the list.
   * @param previous The command that opens the previous file.
   * @param next The command that opens the next file.
   */
  void swapCommands(ScreenCommand back, ScreenCommand previous, ScreenCommand next);

  /**
   * The method can be used to duplicate the handler.
   * @return A copy of this handler.
   */
  FileHandler duplicate();
}
