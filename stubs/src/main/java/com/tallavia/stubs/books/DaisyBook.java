/*
 * Builds a DAISY 3 style zip from an entry's text lines. Each line gets the id t<i> in the DTBook,
 * and the SMIL pars repeat it. A new SMIL file starts at each chapter that follows other lines.
 * The package file carries only a title and lists just the DTBook and NCX files. It has no spine
 * and no Dublin Core identifier, both of which the DAISY 3 standard requires.
 */
package com.tallavia.stubs.books;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the online library's book files (part of the book service stand-in): a DAISY 3
 * zip (package file, DTBook text, table of contents, one SMIL file per chapter) built from the
 * text of a catalogue entry. Every text element has an id, which the SMIL pars repeat.
 */
final class DaisyBook {

    private DaisyBook() {
    }

    /** @return the DTBook document of the entry. */
    static String dtbook(final Catalogue.Entry entry) {
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<dtbook version=\"2005-3\"><head><meta name=\"dc:Title\" content=\"")
                .append(esc(entry.get("title", ""))).append("\"/></head><book><frontmatter><doctitle id=\"title\">")
                .append(esc(entry.get("title", ""))).append("</doctitle></frontmatter><bodymatter>");
        boolean inLevel = false;
        for (int i = 0; i < entry.text.size(); i++) {
            final String[] line = entry.text.get(i);
            switch (line[0]) {
                case "chapter":
                    xml.append(inLevel ? "</level1>" : "").append("<level1><h1 id=\"t").append(i).append("\">")
                            .append(esc(line[1])).append("</h1>");
                    inLevel = true;
                    break;
                case "page":
                    xml.append("<pagenum id=\"t").append(i).append("\">").append(esc(line[1])).append("</pagenum>");
                    break;
                default:
                    xml.append("<p id=\"t").append(i).append("\">").append(esc(line[1])).append("</p>");
            }
        }
        return xml.append(inLevel ? "</level1>" : "").append("</bodymatter></book></dtbook>\n").toString();
    }

    /** @return the zip of the entry's DAISY book. */
    static byte[] zip(final Catalogue.Entry entry) throws IOException {
        final String name = entry.id;
        final StringBuilder ncx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ncx><docTitle><text>")
                .append(esc(entry.get("title", ""))).append("</text></docTitle><navMap>");
        final List<StringBuilder> smils = new ArrayList<>();
        StringBuilder smil = null;
        for (int i = 0; i < entry.text.size(); i++) {
            final String[] line = entry.text.get(i);
            final String kind = line[0].equals("chapter") ? "h1" : line[0].equals("page") ? "pagenum" : "p";
            if (smil == null || kind.equals("h1") && smil.length() > 0) {
                smil = new StringBuilder();
                smils.add(smil);
            }
            if (kind.equals("h1")) {
                ncx.append("<navPoint id=\"n").append(i).append("\"><navLabel><text>").append(esc(line[1]))
                        .append("</text></navLabel><content src=\"").append(name).append(".smil#t").append(i)
                        .append("\"/></navPoint>");
            }
            smil.append("<par class=\"").append(kind).append("\" id=\"t").append(i).append("\"><text src=\"")
                    .append(name).append(".xml#t").append(i).append("\"/></par>");
        }
        ncx.append("</navMap></ncx>\n");

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, name + ".opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package><metadata><title>"
                    + esc(entry.get("title", "")) + "</title></metadata><manifest><item href=\"" + name
                    + ".xml\" media-type=\"application/x-dtbook+xml\"/><item href=\"" + name
                    + ".ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest></package>\n");
            put(zip, name + ".xml", dtbook(entry));
            put(zip, name + ".ncx", ncx.toString());
            for (int i = 0; i < smils.size(); i++) {
                put(zip, String.format("%s_%03d.smil", name, i + 1), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<smil><body><seq>" + smils.get(i) + "</seq></body></smil>\n");
            }
        }
        return bytes.toByteArray();
    }

    private static void put(final ZipOutputStream zip, final String name, final String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    static String esc(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
