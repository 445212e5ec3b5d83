package com.tallavia.stubs.books;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the online library's catalogue (part of the book service stand-in): the books and
 * periodicals of a text file, searched for real.
 * <p>
 * The file holds one block per title: a line {@code book <id>} or {@code periodical <id>}, then
 * {@code key: value} lines (title, author, category, synopsis, publisher, date (MMddyyyy),
 * language, isbn, copyright, available, free, downloads, edition (periodicals: {@code <content-id>
 * <MMddyyyy> <revision>})), then the text: {@code chapter:}, {@code page:} and {@code p:} lines in
 * reading order. Lines starting with # are comments.
 */
final class Catalogue {

    /** One book or periodical. */
    static final class Entry {
        final String kind;
        final String id;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        /** The text lines in order, each {key, value} with key chapter, page or p. */
        final List<String[]> text = new ArrayList<>();

        Entry(final String kind, final String id) {
            this.kind = kind;
            this.id = id;
        }

        String get(final String key, final String fallback) {
            final List<String> values = fields.get(key);
            return values == null ? fallback : values.get(0);
        }

        List<String> all(final String key) {
            final List<String> values = fields.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        int number(final String key) {
            return Integer.parseInt(get(key, "0"));
        }
    }

    final List<Entry> entries = new ArrayList<>();

    Catalogue(final Path file) throws IOException {
        Entry entry = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            final int colon = line.indexOf(':');
            if (colon < 0) {
                final String[] head = line.split("\\s+");
                entry = new Entry(head[0], head[1]);
                entries.add(entry);
                continue;
            }
            final String key = line.substring(0, colon).trim();
            final String value = line.substring(colon + 1).trim();
            if (key.equals("chapter") || key.equals("page") || key.equals("p")) {
                entry.text.add(new String[] {key, value});
            } else {
                entry.fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    List<Entry> books() {
        return ofKind("book");
    }

    List<Entry> periodicals() {
        return ofKind("periodical");
    }

    private List<Entry> ofKind(final String kind) {
        final List<Entry> found = new ArrayList<>();
        for (final Entry entry : entries) {
            if (entry.kind.equals(kind)) {
                found.add(entry);
            }
        }
        return found;
    }

    Entry find(final String kind, final String id) {
        for (final Entry entry : ofKind(kind)) {
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** @return the periodical holding the edition with this content id, or null. */
    Entry periodicalOfEdition(final String contentId) {
        for (final Entry entry : periodicals()) {
            for (final String edition : entry.all("edition")) {
                if (edition.split("\\s+")[0].equals(contentId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The category names of the books, in catalogue order, each once. */
    List<String> categories() {
        final List<String> names = new ArrayList<>();
        for (final Entry book : books()) {
            for (final String category : book.all("category")) {
                if (!names.contains(category)) {
                    names.add(category);
                }
            }
        }
        return names;
    }

    /**
     * Searches the books.
     *
     * @param type  title, author, category, popular or fts (the words of the text)
     * @param value what to look for (ignored for popular)
     */
    List<Entry> search(final String type, final String value) {
        final String wanted = value.toLowerCase(Locale.ROOT).trim();
        final List<Entry> found = new ArrayList<>();
        for (final Entry book : books()) {
            final boolean match;
            switch (type) {
                case "title":
                    match = contains(book.all("title"), wanted);
                    break;
                case "author":
                    match = contains(book.all("author"), wanted);
                    break;
                case "category":
                    match = book.all("category").stream().anyMatch(c -> c.equalsIgnoreCase(wanted));
                    break;
                case "popular":
                    match = true;
                    break;
                case "fts":
                    match = hasAllWords(book, wanted);
                    break;
                default:
                    match = false;
            }
            if (match) {
                found.add(book);
            }
        }
        if (type.equals("popular")) {
            found.sort((a, b) -> Integer.compare(b.number("downloads"), a.number("downloads")));
        }
        return found;
    }

    private static boolean contains(final List<String> values, final String wanted) {
        for (final String value : values) {
            if (value.toLowerCase(Locale.ROOT).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAllWords(final Entry book, final String wanted) {
        final StringBuilder all = new StringBuilder(book.get("title", ""));
        for (final String[] line : book.text) {
            all.append(' ').append(line[1]);
        }
        final List<String> words = List.of(all.toString().toLowerCase(Locale.ROOT).split("\\W+"));
        for (final String word : wanted.split("\\W+")) {
            if (!word.isEmpty() && !words.contains(word)) {
                return false;
            }
        }
        return !wanted.isEmpty();
    }
}
