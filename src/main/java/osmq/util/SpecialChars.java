/*
 * Byte, char and string constants shared by classes that refer to them here.
 */
package osmq.util;

public interface SpecialChars
{
  byte STRING_TERMINATOR_BYTE = 13;
  byte PIPE_BYTE = 124;
  char PIPE_CHAR = '|';
  char NULL_CHAR = '\000';
  String NULL_STRING = "";
}
