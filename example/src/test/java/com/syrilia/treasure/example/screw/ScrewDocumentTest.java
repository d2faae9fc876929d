/*
 * Checks that application startup wrote the database HTML document: it must exist under the
 * configured output directory, be newer than the JVM start, and contain the configured title and a
 * table from the test schema.
 */
package com.syrilia.treasure.example.screw;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrilia.treasure.example.AbstractExampleTest;

import top.syrilia.io.treasure.screw.autoconfigure.ScrewProperties;

class ScrewDocumentTest extends AbstractExampleTest {

    @Autowired
    private ScrewProperties screwProperties;

    @Test
    void startupWritesTheDatabaseDocument() throws Exception {
        // The file name is fixed; the test does not derive it from properties.
        File doc = new File(screwProperties.getFileOutputDir(), "treasure_doc_1.0.0.html");
        assertTrue(doc.isFile(), doc.getAbsolutePath());
        // Allowing 1000 ms before JVM start absorbs file timestamp granularity while still
        // rejecting a document left over from an earlier run.
        assertTrue(doc.lastModified() >= ManagementFactory.getRuntimeMXBean().getStartTime() - 1000);
        String html = new String(Files.readAllBytes(doc.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains(screwProperties.getDocTitle()));
        // the mp_* tables the example's test schema creates before the document is written
        assertTrue(html.contains("mp_demo"));
    }
}
