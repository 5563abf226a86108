00    1803  LDA #03  ; Zähler := 3
01    281c  STA #1c
02    1118  LDA 18  ; dieselben vier Werte dreimal lesen
03    3019  ADD 19
04    301a  ADD 1a
05    301b  ADD 1b
06    281d  STA #1d  ; Summe
07    111c  LDA 1c  ; Zähler := Zähler - 1
08    3900  DEC
09    281c  STA #1c
0a    5902  JNZ #02
0b    480b  JMP #0b  ; Ende: Sprung auf sich selbst
18    0001  ; Daten
19    0002
1a    0003
1b    0004
1c    0000  ; Zähler
1d    0000  ; Summe
