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
   * Binds given commands to this sink.
   * @param startupCommand The first command.
   * @param readyCommand The second command.
   * @param exitCommand The third command.
   */
  void swapCommands(ScreenCommand startupCommand, ScreenCommand readyCommand, ScreenCommand exitCommand);

  /**
   * The method can be used to duplicate the sink object.
   * @return A copy of this sink.
   */
  FileHandler duplicate();
}
