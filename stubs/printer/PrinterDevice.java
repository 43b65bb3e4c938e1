package printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the terminal's built-in receipt printer (a device, not obtainable). Each printed
 * line is appended to a UTF-8 text file so a print can be read back. The file is the system
 * property "printer.file", default "target/printer.txt"; its folder is made when missing.
 */
public class PrinterDevice {

    public static final String FILE_PROPERTY = "printer.file";
    public static final String DEFAULT_FILE = "target/printer.txt";
    /** characters per printed line */
    public static final int LINE_WIDTH = 32;

    public static File getOutputFile() {
        return new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
    }

    /**
     * Prints one line (a line break inside it starts a new printed line).
     */
    public static synchronized void printLine(String line) throws IOException {
        File file = getOutputFile();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line == null ? "" : line);
            writer.write("\n");
        }
    }

    /**
     * Ends a print: the paper is cut after a dashed line.
     */
    public static void cutPaper() throws IOException {
        printLine(new String(new char[LINE_WIDTH]).replace('\0', '-'));
    }
}
