package com.fendavio.office.dislikeshow.spopup.view;

public class LaserColorPopupListener {
}
