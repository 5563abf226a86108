00    1803  LDA #03  ; Zähler := 3
01    281f  STA #1f
02    1140  LDA 40  ; 40, 60, 80 und a0 liegen im direkt
03    3060  ADD 60  ; abgebildeten Cache in derselben Zeile
04    3080  ADD 80
05    28a0  STA #a0
06    111f  LDA 1f  ; Zähler := Zähler - 1
07    3900  DEC
08    281f  STA #1f
09    5902  JNZ #02
0a    480a  JMP #0a  ; Ende: Sprung auf sich selbst
1f    0000  ; Zähler
40    0001
60    0002
80    0003
