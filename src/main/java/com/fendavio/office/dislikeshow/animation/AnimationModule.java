/*
 * The lifecycle contract every module follows; AnimationManager calls each method on all of its
 * modules together.
 */
package com.fendavio.office.dislikeshow.animation;

public interface AnimationModule {
    
    public void show();
    
    public void update();
    
    public void attach(int slideIndex);
    
    public void stop();
    
    public void pause();
    
    public void resume();
    
    public void reset();
    
    public void restart();
    
    public void setSlideIndex(int slideIndex);    
}
