package unnamed;

/**
 * Sink that receives named values.
 */
public interface FileHandler {

  /**
   * Puts a value under the given column name.
   * @param columnName The name of column.
   * @param value The value.
   */
  void put(String columnName, String value);

  /**
   * Binds given commands to this sink.
   * @param startupCommand The first command.
   * @param readyCommand The second command.
   * @param exitCommand The third command.
   */
  void swapCommands(Command2 startupCommand, Command2 readyCommand, Command2 exitCommand);

  /**
   * The method can be used to duplicate the sink object.
   * @return A copy of this sink.
   */
  FileHandler duplicate();
}
