/*
 * Works out child ids by arithmetic from a parent id and checks that each one comes after its
 * parent. Nothing is stored, so the same inputs always give the same id.
 */
package com.tf.thinkdroid.spopup.v2.util;

/**
 * Ids of popup components. A container's children take ids in blocks after the container's own
 * id, so that the containers can find a child from its id by arithmetic: rows and sub contents
 * own 14 ids each, starting at the container id + 2. Popups built one after another (the
 * editors' in one process) hand out the same ids again.
 */
public final class IdFactory {

    /** Ids of one row or sub content. */
    public static final int BLOCK = 14;

    private IdFactory() {
    }

    /** The id of the counter-th row of a content. */
    public static int createId(int baseId, int counter) {
        // Block k starts at baseId + 2 + 14k. With baseId 100, counter 0 gives 102 and counter 1
        // gives 116, which leaves 102 to 115 to the first block.
        int id = baseId + 2 + counter * BLOCK;
        register(baseId, id);
        return id;
    }

    /** The id of the counter-th sub content of a container. */
    public static int nextId(int baseId, int counter) {
        return createId(baseId, counter);
    }

    /** Checks an id handed to a child of the component with the parent id. */
    public static void register(int parentId, int id) {
        checkId(parentId, id);
    }

    public static void registerChildId(int parentId, int id) {
        register(parentId, id);
    }

    /**
     * Fails when the id is not after its parent's id.
     */
    public static void checkId(int parentId, int id) {
        // A negative counter gives an id at or below the parent: baseId 100 with counter -1 gives
        // 88, which throws here.
        if (id <= parentId) {
            throw new IllegalArgumentException("id " + id + " must follow its parent " + parentId);
        }
    }
}
