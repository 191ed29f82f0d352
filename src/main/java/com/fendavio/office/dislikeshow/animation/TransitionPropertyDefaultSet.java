/*
 * Default settings for each kind of transition: every constant pairs a transition id with a speed
 * factor and a bit flag. The ids run from 0 to 55 in declaration order, except that FLASH, placed
 * after TWINKLE, has 29, the same id as FLICKER. Speeds range from 0.7 for FADEINOUT to 2.5 for
 * TILEDBOXROTATION.
 */
package com.fendavio.office.dislikeshow.animation;

public enum TransitionPropertyDefaultSet
{
   NONE                (0,     1.0f,    0X0),    
   WIPEOUT				(1,     1.0f,    0X1),
   FADEINOUT				(2,     0.7f,    0x1000),
   FLADINFROMBLACK		(3,     1.0f,    0x2000),
   CASCADESHOW				(4,     1.35f,   0x5),
   MOSAIC					(5,     1.5f,    0X1),
   PUSHING					(6,     1f,    0X1),
   REFLECT					(7,     1.6f,    0X1),
   TWIST					(8,     1.2f,    0X2),
   ROTATINGZOOM			(9,     1f,    0x20000),
   DIVIDEZOOM				(10,    1.4f,    0xC),
   BOXZOOM					(11,    1.2f,    0x1),
   PIVOTROTATION			(12,    1.2f,    0x7),
   REVOLVINGDOOR			(13,    1.6f,    0x2), 	
   TILEDBOXROTATION		(14,    2.5f,    0x1), 	
   CHANGEORDER       		(15,    1.4f,    0X1),
   SINGLETURN				(16,    1.6f,    0X1),
   CURLLINGPAPER			(17,    1.2f,    0X2),
   SANDWITCHPANEL			(18,    1f,    0X1),    
   BLINDROTATION			(19,    1.6f,    0X3),
   BLINDDIVIDE				(20,    1f,    0X1),
   OPENBOOKCOVER			(21,    1.15f,   0X8),
   ROLLINGPAPER			(22,    1.7f,    0X7),
   SLIDEPUSING				(23,    1f,    0X4),   
   EXPANDCOLLAPSE			(24,    1.5f,    0xA),  
   CUT                     (25,    1.5f,    0X0),
   BLACKCUT                (26,    1.5f,    0X0),
   DIVIDEVERTICAL          (27,    1.5f,   0X9),
   DIVIDEHORIZONTAL        (28,    1.5f,    0X9),
   FLICKER                 (29,    1.5f,    0X0),
   LINEPATTERNS            (30,    1.5f,    0XC),
   VCLOCKWISE				(31,    1.5f,    0X30000),
   CLOCKWISE				(32,    1.5f,    0X10000),
   COUNTERCLOCKWISE		(33,    1.5f,    0X20000),
   DIAGRAMCIRCLE			(34,    1.5f,    0XB),
   DIAGRAMDIAMOND			(35,    1.5f,    0XC),
   DIAGRAMCROSS			(36,    1.5f,    0X9),
   DIAGRAMSQUARE			(37,    1.5f,    0X9),
   APPEAR				(38,    1.5f,    0X1),
   RANDOMTILE			(39,    1.5f,    0X0),
   RIPPLE				(40,    1.5f,    0X0),
   HIVE				(41,    1.5f,    0X10000000),
   GALLERY				(42,    1.5f,    0X2),
   PULL				(43,    1.5f,    0X2),
   CHANGE				(44,    1.5f,    0X1),
   TURNOVER			(45,    1.5f,    0X1),
   SHRED				(46,    1.5f,    0X10),
   WHIRLPOOL			(47,    1.5f,    0X1),
   TWINKLE				(48,    1.5f,    0X14),
   FLASH				(29,    1.5f,    0X0),
   
   DYNAMICMOVE			(49,    1.5f,    0X1),
   DYNAMICWHEEL			(50,    1.5f,    0X2),
   DYNAMICCONVEYOR		(51,    1.5f,    0X0),
   DYNAMICTURN			(52,    1.5f,    0X1),
   DYNAMICWINDOW		(53,    1.5f,    0XC),
   DYNAMICTRACK		    (54,    1.5f,    0X1),
   DYNAMICFLY			(55,    1.5f,    0X9);
   
   /**
    * Package-visible like the other two fields; this is the transition number, not the ordinal, so
    * FLASH's ordinal differs from its id.
    */
   int transitionId;
   /**
    * Speed factor for the transition; 1.0 for NONE and several others.
    */
   float speed;
   /**
    * Bit flags stored exactly as given; some values combine bits, for example 0xC is 0x4 plus 0x8.
    */
   int flag;
   
   TransitionPropertyDefaultSet (int transitionId, float speed, int flag)
   {
      this.transitionId = transitionId;
      this.speed = speed;
      this.flag = flag;
   }
   
}
