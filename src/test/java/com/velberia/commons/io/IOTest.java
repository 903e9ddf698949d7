/*
 * Round-trips data through the io utilities. ZipUtil zips a folder tree or a single file and
 * unzips next to the archive, and RWUtil writes and reads properties and XML. The file and stream
 * reader and writer pairs read lines back in a given charset, and CommandLine runs shell commands
 * with ? placeholders. Each test works under its own temporary folder.
 */
package com.velberia.commons.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.commons.exception.ArchiveFormatNotSupportedException;
import com.velberia.commons.model.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipAFolderWithASubfolderAndUnzipItBack() throws Exception {
		Path src = tmp.newFolder("src").toPath();
		Files.createDirectories(src.resolve("sub"));
		byte[] top = "top level".getBytes(StandardCharsets.UTF_8);
		// Byte i holds i cast to byte, so the 5000 bytes wrap through all 256 values and test
		// binary content.
		byte[] deep = new byte[5000];
		for (int i = 0; i < deep.length; i++) {
			deep[i] = (byte) i;
		}
		Files.write(src.resolve("a.txt"), top);
		Files.write(src.resolve("sub").resolve("b.bin"), deep);

		String zipPath = tmp.getRoot() + "/out/src.zip";
		// The source folder ends with a separator, and the entries are expected to be relative to
		// it: a.txt and sub/b.bin.
		assertTrue(ZipUtil.zip(src + java.io.File.separator, zipPath));

		// This File is the project's model class, not java.io.File.
		File zipped = new File(zipPath);
		List<String> names = ZipUtil.listFileInZip(zipped);
		Collections.sort(names);
		assertEquals(Arrays.asList("a.txt", "sub/b.bin"), names);

		assertTrue(ZipUtil.unzip(zipped));
		// Unzip is expected to extract into a folder next to the archive, named after it without
		// .zip.
		Path out = Paths.get(tmp.getRoot().toString(), "out", "src");
		assertArrayEquals(top, Files.readAllBytes(out.resolve("a.txt")));
		assertArrayEquals(deep, Files.readAllBytes(out.resolve("sub").resolve("b.bin")));

		// Of the two files listed, one exists and one does not, so zipping the list must fail as a
		// whole.
		List<File> gone = Arrays.asList(new File(src.resolve("a.txt").toString()), new File(src + "/gone.txt"));
		assertFalse(ZipUtil.zip(gone, tmp.getRoot() + "/out/gone.zip"));
	}

	@Test
	public void defaultZipAndUnzipNamesChangeOnlyTheSuffix() throws Exception {
		java.io.File txt = new java.io.File(tmp.newFolder("txt-files"), "a.txt");
		Files.write(txt.toPath(), "a".getBytes(StandardCharsets.UTF_8));
		// The one-argument zip writes next to the file, with .txt replaced by .zip.
		assertTrue(ZipUtil.zip(new File(txt.getPath())));
		assertTrue(new java.io.File(tmp.getRoot(), "txt-files/a.zip").isFile());

		// The folder name contains .zip, so only the archive's own suffix may be stripped: r.zip
		// must unzip into v.zip.d/r.
		String zipPath = tmp.newFolder("v.zip.d") + "/r.zip";
		assertTrue(ZipUtil.zip(txt.getPath(), zipPath));
		assertTrue(ZipUtil.unzip(new File(zipPath)));
		assertTrue(new java.io.File(tmp.getRoot(), "v.zip.d/r/a.txt").isFile());
	}

	@Test(expected = ArchiveFormatNotSupportedException.class)
	public void zipToATargetThatIsNotZipThrows() throws Exception {
		java.io.File file = tmp.newFile("a.txt");
		ZipUtil.zip(file.getPath(), tmp.getRoot() + "/a.rar");
	}

	@Test
	public void propertiesAndXmlAreWrittenAndReadBack() throws Exception {
		String propPath = tmp.getRoot() + "/a.properties";
		Properties props = new Properties();
		props.setProperty("name", "value");
		RWUtil.writeProperties(props, propPath);
		assertEquals("value", RWUtil.readPropeties(propPath).getProperty("name"));

		String xmlPath = tmp.getRoot() + "/a.xml";
		Document doc = DocumentHelper.createDocument();
		doc.addElement("config").addElement("Name").setText("velberia");
		RWUtil.writeXmlDocument(doc, xmlPath);
		assertEquals("velberia", RWUtil.readXmlDocument(xmlPath).getRootElement().elementText("Name"));
	}

	@Test
	public void fileWriterThenFileReader() throws Exception {
		// FileWriter and FileReader here are this package's classes, taking a path and a charset
		// name.
		String path = tmp.getRoot() + "/lines.txt";
		FileWriter writer = new FileWriter(path, "UTF-8");
		writer.writeLine("第一行");
		writer.writeLine("second");
		writer.close();

		FileReader reader = new FileReader(path, "UTF-8");
		assertEquals("第一行", reader.readLine());
		assertEquals("second", reader.readLine());
		assertNull(reader.readLine());
		reader.close();
		reader = new FileReader(path, "UTF-8");
		// readAll ends every line with a newline, the last one included.
		assertEquals("第一行\nsecond\n", reader.readAll());
		reader.close();
	}

	@Test
	public void streamWriterThenStreamReaderLines() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StreamWriter writer = new StreamWriter(bytes);
		writer.writeLine("ab", "UTF-8");
		writer.writeLine("cd", "UTF-8");
		writer.close();

		StreamReader reader = new StreamReader(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("ab", reader.readLine("UTF-8"));
		assertEquals("cd", reader.readLine("UTF-8"));
		// eos turns true once both lines are read.
		assertTrue(reader.eos());
		reader.close();

		StreamReader bytesReader = new StreamReader(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8)));
		// readBytes returns at most what remains: 3 of the 5 bytes asked for, then an empty array
		// at the end of the stream.
		assertEquals(3, bytesReader.readBytes(5).length);
		assertEquals(0, bytesReader.readBytes(5).length);
	}

	@Test
	public void streamReaderDecodesAWholeLineOnce() throws Exception {
		// Each Chinese character takes three bytes in UTF-8, so the line has to be decoded as a
		// whole. The ISO-8859-1 case checks a byte above 127.
		StreamReader utf8 = new StreamReader(new ByteArrayInputStream("中文\nab\n".getBytes(StandardCharsets.UTF_8)));
		assertEquals("中文", utf8.readLine("UTF-8"));
		assertEquals("ab", utf8.readLine("UTF-8"));
		StreamReader latin = new StreamReader(new ByteArrayInputStream("a\u00ffb".getBytes(StandardCharsets.ISO_8859_1)));
		assertEquals("a\u00ffb", latin.readLine("ISO-8859-1"));
	}

	@Test(timeout = 20000)
	public void commandLineRunsEcho() throws Exception {
		CommandLine cmd = new CommandLine();
		// ? takes the argument's text, whether it is given as a string or a number.
		cmd.setCmd("echo ?", "hello world");
		assertEquals("hello world\n", cmd.exec());
		CommandLine number = new CommandLine();
		number.setCmd("echo ?", 42);
		assertEquals("42\n", number.exec());
		CommandLine noisy = new CommandLine();
		// The command writes 200000 bytes to stderr before printing done. The output must still
		// begin with done, and the timeout catches a child that never finishes.
		noisy.setCmd("sh -c ?", "head -c 200000 /dev/zero >&2; echo done");
		assertTrue(noisy.exec().startsWith("done\n"));
		CommandLine ls = new CommandLine();
		// The placeholder can sit in the middle of the command, with more arguments after it.
		ls.setCmd("ls ? -d", tmp.getRoot().getPath());
		assertEquals(tmp.getRoot().getPath() + "\n", ls.exec());
	}
}
