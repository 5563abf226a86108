00    1801  LDA #01  ; Ergebnis := 1
01    2812  STA #12
02    1112  LDA 12  ; Ergebnis := Ergebnis * X
03    3210  MUL 10
04    2812  STA #12
05    1111  LDA 11  ; N := N - 1
06    3900  DEC
07    2811  STA #11
08    5902  JNZ #02
09    4809  JMP #09  ; Ende: M[12] = X hoch N
10    0003  ; X
11    0004  ; N
12    0000  ; Ergebnis
