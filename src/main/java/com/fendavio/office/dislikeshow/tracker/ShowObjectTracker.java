package com.fendavio.office.dislikeshow.tracker;

public class ShowObjectTracker {
}
